/*
 * Declares the Room queries over the fingerprints, area and error tables, covering area
 * replacement, fingerprint storage and id-ordered batch reads, and error recording, lookup and
 * pruning. Each method runs a single statement, and the methods share no state beyond the
 * database.
 */
package co.solretra.sdk.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import co.solretra.sdk.internal.storage.entities.AreaDto;
import co.solretra.sdk.internal.storage.entities.ErrorDto;
import co.solretra.sdk.internal.storage.entities.FingerprintDto;

import java.util.List;

/**
 * Room DAO for fingerprints, areas and device errors; implemented by LocationStorageDaoImpl.
 */
@Dao
public interface SdkDao {
  @Query("DELETE FROM area")
  void clearAreas();

  @Query("SELECT COUNT(*) FROM fingerprints")
  int getFingerprintCount();

  /**
   * Highest ids come first, so with ids 1 to 10 and a limit of 3 the result is 10, 9, 8.
   */
  @Query("SELECT * FROM error ORDER BY id DESC LIMIT :limit")
  List<ErrorDto> getRecentErrors(int limit);

  @Query("DELETE FROM error")
  void deleteAllErrors();

  /**
   * Matches on id alone, and an absent id deletes nothing without raising an error.
   */
  @Query("DELETE FROM fingerprints WHERE id = :fingerprintId")
  void delete(int fingerprintId);

  @Delete
  void delete(ErrorDto error);

  /**
   * Reads just the events column of a single row rather than loading the whole fingerprint.
   */
  @Query("SELECT events FROM fingerprints WHERE id = :id")
  String getEvents(int id);

  /**
   * Room matches the row by primary key and returns the number of rows changed, so 0 means no
   * stored row had that key.
   */
  @Update
  int update(FingerprintDto fingerprint);

  @Update
  void update(ErrorDto error);

  /**
   * Overwrites only the sample and timing columns, leaving events and other columns as stored, and
   * returns 0 when the id is absent.
   */
  @Query("UPDATE fingerprints SET signal_samples = :signalSamples, bluetooth_scan_samples = :bluetoothScanSamples, bluetooth_scan_timestamp = :bluetoothSignalSamplesTimestamp, wifi_start_scan_time = :wifiScanStartTime, wifi_end_scan_time = :wifiScanEndTime, created_time = :createdTime WHERE id = :id")
  int updateSamples(int id, String signalSamples, String bluetoothScanSamples, String bluetoothSignalSamplesTimestamp,
      String wifiScanStartTime, String wifiScanEndTime, String createdTime);

  @Query("SELECT * FROM area")
  List<AreaDto> getAreas();

  @Insert
  void insertAll(List<?> areas);

  /**
   * Returns the SQLite row id assigned to the new fingerprint.
   */
  @Insert
  long insertAndReturnId(FingerprintDto fingerprint);

  /**
   * Yields one row id per argument, in argument order.
   */
  @Insert
  List<Long> insertAndReturnIds(FingerprintDto... fingerprints);

  @Query("SELECT * FROM error WHERE code = :code")
  List<ErrorDto> getBy(String code);

  @Query("SELECT * FROM error WHERE code = :code AND custom_user_id = :customUserId")
  List<ErrorDto> getBy(String code, String customUserId);

  @Insert
  void insert(ErrorDto error);

  /**
   * Orders by ascending id, so repeated calls return the same rows until they are deleted by id.
   */
  @Query("SELECT * FROM fingerprints ORDER BY id LIMIT :limit")
  List<FingerprintDto> getFingerprintsBatch(int limit);
}
