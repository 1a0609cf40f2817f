package co.solretra.sdk.dao;

import androidx.room.Dao;

@Dao
public interface GeofenceMappingDao {
}
