// Stand-in for the Xamarin.Android runtime (not in the project): it records each activation of a
// managed twin and creates none.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {
    public static final class Activation {
        public final String managedType;
        public final Object instance;
        public final Object[] arguments;

        Activation(String managedType, Object instance, Object[] arguments) {
            this.managedType = managedType;
            this.instance = instance;
            this.arguments = arguments;
        }
    }

    public static final List<Activation> activations = new CopyOnWriteArrayList<>();

    private TypeManager() {
    }

    public static void Activate(String managedType, String signature, Object instance, Object[] arguments) {
        activations.add(new Activation(managedType, instance, arguments));
    }
}
