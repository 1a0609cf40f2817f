// Stand-in for the Xamarin.Android runtime (not in the project): it records each peer's registration
// and binds nothing; the peers' native n_* methods stay unbound.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Runtime {
    public static final class Registration {
        public final String managedType;
        public final Class<?> peerClass;

        Registration(String managedType, Class<?> peerClass) {
            this.managedType = managedType;
            this.peerClass = peerClass;
        }
    }

    public static final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> peerClass, String methods) {
        registrations.add(new Registration(managedType, peerClass));
    }
}
