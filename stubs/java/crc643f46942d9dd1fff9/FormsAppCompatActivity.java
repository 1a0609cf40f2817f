// Stand-in for the Xamarin.Forms-generated activity peer (not in the project): a plain Activity with
// the constructors MainActivity calls.
package crc643f46942d9dd1fff9;

public class FormsAppCompatActivity extends android.app.Activity {
    public FormsAppCompatActivity() {
    }

    /**
     * The layout ID is dropped in this stub, whereas AndroidX's ComponentActivity inflates it as
     * the content view.
     */
    public FormsAppCompatActivity(int contentLayoutId) {
    }
}
