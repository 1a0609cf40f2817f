package co.solretra.sdk.fingerprint;

import co.solretra.sdk.database.FingerprintRepository;

import java.util.concurrent.Callable;

/**
 * Callable that reads stored areas on whatever thread invokes it; the repository is obtained
 * lazily through the provider at call time, not at construction.
 */
public final
class LoadAreasCallable<V> implements Callable {
    public final LocationProvider provider;

    public LoadAreasCallable(LocationProvider locationProvider) {
        this.provider = locationProvider;
    }

    @Override
    public Object call() {
        return ((FingerprintRepository) provider.fingerprintRepository.getValue()).loadAreas();
    }
}
