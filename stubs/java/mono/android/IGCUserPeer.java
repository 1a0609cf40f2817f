// Stand-in for the Xamarin.Android runtime (not in the project): the interface each Java peer implements.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
