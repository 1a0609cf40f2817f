package co.solretra.sdk.internal.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.solretra.sdk.dao.SdkDao;
import co.solretra.sdk.dao.LocationStorageDaoImpl;
import co.solretra.sdk.dao.GeofenceEventDao;
import co.solretra.sdk.dao.GeofenceEventDaoImpl;
import co.solretra.sdk.dao.GeofenceMappingDao;
import co.solretra.sdk.dao.GeofenceMappingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database implementation for five tables; schema version 8, with an identity hash that must
 * match the value written to room_master_table.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO is created at most once through double-checked locking; volatile makes a fully
     * built DAO visible to threads that skip the lock.
     */
    public volatile SdkDao _sdkDao;
    public volatile GeofenceMappingDao _geofenceMappingDao;
    public volatile GeofenceEventDao _geofenceEventDao;


    @Override
    public void clearAllTables() {
        // Deleting everything is blocking disk work, so calling this on the main thread fails fast
        // instead of stalling the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes commit together or not at all; a failure part way leaves every
            // table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `fingerprints`");
            _db.execSQL("DELETE FROM `area`");
            _db.execSQL("DELETE FROM `error`");
            _db.execSQL("DELETE FROM `geofence_mapping`");
            _db.execSQL("DELETE FROM `geofence_event`");
            super.setTransactionSuccessful();
        } finally {
            // The cleanup runs even if a delete throws, so the transaction is always ended before
            // the checkpoint and vacuum.
            super.endTransaction();
            // A full WAL checkpoint moves pending pages into the main file so the following VACUUM
            // can reclaim the space freed by the deletes.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; if a caller's outer transaction is still
            // open, the vacuum is skipped and only the deletes take effect.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The table names listed here must match the created tables, or observers of a missing
        // table are never notified of changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fingerprints","area","error","geofence_mapping","geofence_event");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 8 is the schema version; raising it without a migration makes Room fall back to whatever
        // the configuration allows, such as destructive recreation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and NOT NULL flags here must match onValidateSchema exactly, or
                // every open reports a schema mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fingerprints` (`id` INTEGER, `created_time` TEXT, `lat` REAL, `lon` REAL, `signal_samples` TEXT, `altitude` REAL, `bluetooth_scan_samples` TEXT, `bluetooth_scan_timestamp` TEXT, `application_state` TEXT, `vertical_accuracy` REAL, `location_time` TEXT, `wifi_start_scan_time` TEXT, `wifi_end_scan_time` TEXT, `events` TEXT, `horizontal_accuracy` REAL, `location_provider` TEXT, `custom_user_id` TEXT, `geofence_event_id` INTEGER, `real_time_upload` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `area` (`id` INTEGER, `lat` REAL, `lng` REAL, `radius` INTEGER, `real_time_upload_enabled` INTEGER, `geofence_enabled` INTEGER, `area_id` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `error` (`id` INTEGER, `code` TEXT, `timestamp` TEXT, `properties` TEXT, `count` INTEGER, `custom_user_id` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_mapping` (`id` INTEGER, `geofence_id` TEXT NOT NULL, `area_id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_event` (`id` INTEGER, `area_id` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` INTEGER NOT NULL, `event` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash Room compares on open; it must equal the first
                // hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83e05d9b09f2605f32b8dfd4314c24f1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `fingerprints`");
                _db.execSQL("DROP TABLE IF EXISTS `area`");
                _db.execSQL("DROP TABLE IF EXISTS `error`");
                _db.execSQL("DROP TABLE IF EXISTS `geofence_mapping`");
                _db.execSQL("DROP TABLE IF EXISTS `geofence_event`");
                // Callbacks are told after the tables are dropped, so they see an empty schema and
                // can react to the data loss.
                if (AppDatabase_Impl.super.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.super.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.super.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.super.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.super.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.super.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference is stored before the invalidation tracker starts and
                // before callbacks run, so they can already use it.
                AppDatabase_Impl.super.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.super.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.super.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.super.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Triggers that sync full-text tables are dropped before a migration so they
                // cannot fire against tables being changed.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsFingerprintDto = new HashMap<String, TableInfo.Column>(19);
                _columnsFingerprintDto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("created_time", new TableInfo.Column("created_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("signal_samples", new TableInfo.Column("signal_samples", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("bluetooth_scan_samples", new TableInfo.Column("bluetooth_scan_samples", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("bluetooth_scan_timestamp", new TableInfo.Column("bluetooth_scan_timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("application_state", new TableInfo.Column("application_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("vertical_accuracy", new TableInfo.Column("vertical_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("location_time", new TableInfo.Column("location_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("wifi_start_scan_time", new TableInfo.Column("wifi_start_scan_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("wifi_end_scan_time", new TableInfo.Column("wifi_end_scan_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("events", new TableInfo.Column("events", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("location_provider", new TableInfo.Column("location_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("custom_user_id", new TableInfo.Column("custom_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("geofence_event_id", new TableInfo.Column("geofence_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFingerprintDto.put("real_time_upload", new TableInfo.Column("real_time_upload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFingerprintDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFingerprintDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFingerprintDto = new TableInfo("fingerprints", _columnsFingerprintDto, _foreignKeysFingerprintDto, _indicesFingerprintDto);
                final TableInfo _existingFingerprintDto = TableInfo.read(_db, "fingerprints");
                // Validation stops at the first mismatching table; the message carries both
                // layouts to show which columns differ.
                if (!_infoFingerprintDto.equals(_existingFingerprintDto)) {
                    return new RoomOpenHelper.ValidationResult(false, "fingerprints(co.solretra.sdk.internal.storage.entities.FingerprintDto).\n"
                            + " Expected:\n" + _infoFingerprintDto + "\n"
                            + " Found:\n" + _existingFingerprintDto);
                }
                final HashMap<String, TableInfo.Column> _columnsAreaDto = new HashMap<String, TableInfo.Column>(7);
                _columnsAreaDto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("radius", new TableInfo.Column("radius", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("real_time_upload_enabled", new TableInfo.Column("real_time_upload_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("geofence_enabled", new TableInfo.Column("geofence_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaDto.put("area_id", new TableInfo.Column("area_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAreaDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAreaDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAreaDto = new TableInfo("area", _columnsAreaDto, _foreignKeysAreaDto, _indicesAreaDto);
                final TableInfo _existingAreaDto = TableInfo.read(_db, "area");
                if (!_infoAreaDto.equals(_existingAreaDto)) {
                    return new RoomOpenHelper.ValidationResult(false, "area(co.solretra.sdk.internal.storage.entities.AreaDto).\n"
                            + " Expected:\n" + _infoAreaDto + "\n"
                            + " Found:\n" + _existingAreaDto);
                }
                final HashMap<String, TableInfo.Column> _columnsErrorDto = new HashMap<String, TableInfo.Column>(6);
                _columnsErrorDto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorDto.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorDto.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorDto.put("properties", new TableInfo.Column("properties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorDto.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsErrorDto.put("custom_user_id", new TableInfo.Column("custom_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysErrorDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesErrorDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoErrorDto = new TableInfo("error", _columnsErrorDto, _foreignKeysErrorDto, _indicesErrorDto);
                final TableInfo _existingErrorDto = TableInfo.read(_db, "error");
                if (!_infoErrorDto.equals(_existingErrorDto)) {
                    return new RoomOpenHelper.ValidationResult(false, "error(co.solretra.sdk.internal.storage.entities.ErrorDto).\n"
                            + " Expected:\n" + _infoErrorDto + "\n"
                            + " Found:\n" + _existingErrorDto);
                }
                final HashMap<String, TableInfo.Column> _columnsGeofenceMappingDto = new HashMap<String, TableInfo.Column>(3);
                _columnsGeofenceMappingDto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // geofence_mapping and geofence_event are the only tables declaring NOT NULL
                // columns, so their third Column argument is true to match the CREATE statements.
                _columnsGeofenceMappingDto.put("geofence_id", new TableInfo.Column("geofence_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceMappingDto.put("area_id", new TableInfo.Column("area_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceMappingDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeofenceMappingDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeofenceMappingDto = new TableInfo("geofence_mapping", _columnsGeofenceMappingDto, _foreignKeysGeofenceMappingDto, _indicesGeofenceMappingDto);
                final TableInfo _existingGeofenceMappingDto = TableInfo.read(_db, "geofence_mapping");
                if (!_infoGeofenceMappingDto.equals(_existingGeofenceMappingDto)) {
                    return new RoomOpenHelper.ValidationResult(false, "geofence_mapping(co.solretra.sdk.internal.storage.entities.GeofenceMappingDto).\n"
                            + " Expected:\n" + _infoGeofenceMappingDto + "\n"
                            + " Found:\n" + _existingGeofenceMappingDto);
                }
                final HashMap<String, TableInfo.Column> _columnsGeofenceEventDto = new HashMap<String, TableInfo.Column>(7);
                _columnsGeofenceEventDto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("area_id", new TableInfo.Column("area_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGeofenceEventDto.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceEventDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGeofenceEventDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGeofenceEventDto = new TableInfo("geofence_event", _columnsGeofenceEventDto, _foreignKeysGeofenceEventDto, _indicesGeofenceEventDto);
                final TableInfo _existingGeofenceEventDto = TableInfo.read(_db, "geofence_event");
                if (!_infoGeofenceEventDto.equals(_existingGeofenceEventDto)) {
                    return new RoomOpenHelper.ValidationResult(false, "geofence_event(co.solretra.sdk.internal.storage.entities.GeofenceEventDto).\n"
                            + " Expected:\n" + _infoGeofenceEventDto + "\n"
                            + " Found:\n" + _existingGeofenceEventDto);
                }
                // Reaching here means all five tables matched; any added entity needs its own
                // block above or it is never checked.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "83e05d9b09f2605f32b8dfd4314c24f1", "8c51783828141b6e21af2a25cd56d1d1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configured factory, so the SQLite implementation used depends
        // on how the database was built.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public GeofenceMappingDao geofenceMappingDao() {
        if (_geofenceMappingDao != null) {
            return _geofenceMappingDao;
        } else {
            synchronized(this) {
                if(_geofenceMappingDao == null) {
                    _geofenceMappingDao = new GeofenceMappingDaoImpl(this);
                }
                return _geofenceMappingDao;
            }
        }
    }

    @Override
    public SdkDao sdkDao() {
        if (_sdkDao != null) {
            return _sdkDao;
        } else {
            synchronized(this) {
                if(_sdkDao == null) {
                    _sdkDao = new LocationStorageDaoImpl(this);
                }
                return _sdkDao;
            }
        }
    }

    @Override
    public GeofenceEventDao geofenceEventDao() {
        if (_geofenceEventDao != null) {
            return _geofenceEventDao;
        } else {
            synchronized(this) {
                if(_geofenceEventDao == null) {
                    _geofenceEventDao = new GeofenceEventDaoImpl(this);
                }
                return _geofenceEventDao;
            }
        }
    }
}
