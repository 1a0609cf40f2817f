package co.solretra.sdk.dao;

import androidx.room.Dao;

/**
 * Room DAO with no queries declared.
 */
@Dao
public interface SdkDao {
}
