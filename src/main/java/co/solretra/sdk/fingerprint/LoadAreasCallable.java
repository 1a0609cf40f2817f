package co.solretra.sdk.fingerprint;

import co.solretra.sdk.internal.storage.entities.AreaDto;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that reads stored areas on whatever thread invokes it; the repository is obtained
 * lazily through the provider at call time, not at construction.
 */
public final class LoadAreasCallable implements Callable<List<AreaDto>> {
    public final LocationProvider provider;

    public LoadAreasCallable(LocationProvider locationProvider) {
        this.provider = locationProvider;
    }

    @Override
    public List<AreaDto> call() {
        // getValue() resolves the lazy repository on the calling thread. In saveLocation that is
        // the io scheduler, not the caller of saveLocation.
        return provider.fingerprintRepository.getValue().loadAreas();
    }
}
