/*
 * Android activity whose lifecycle callbacks and CleverTap inbox and in-app listener callbacks are
 * each forwarded unchanged to a native method bound by the Mono runtime. The static block
 * registers all nine natives before any instance exists, and each constructor then asks the
 * runtime to attach a managed peer. Because the listener interfaces are implemented here, the
 * activity itself can be passed wherever CleverTap expects an inbox or button listener. The
 * reference list keeps objects the runtime hands it reachable until cleared.
 */
package solvetec;

public class MainActivity
	extends crc643f46942d9dd1fff9.FormsAppCompatActivity
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.CTInboxListener,
		com.clevertap.android.sdk.InboxMessageButtonListener,
		com.clevertap.android.sdk.InAppNotificationButtonListener
{
	public static final String __md_methods;
	static {
		// Lifecycle entries carry three colon-separated parts; the CleverTap entries add a fourth
		// naming the managed invoker type for the interface that declares the method.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_inboxDidInitialize:()V:GetInboxDidInitializeHandler:Com.Clevertap.Android.Sdk.ICTInboxListenerInvoker, CleverTap.Bindings.Android\n" +
			"n_inboxMessagesDidUpdate:()V:GetInboxMessagesDidUpdateHandler:Com.Clevertap.Android.Sdk.ICTInboxListenerInvoker, CleverTap.Bindings.Android\n" +
			"n_onInboxButtonClick:(Ljava/util/HashMap;)V:GetOnInboxButtonClick_Ljava_util_HashMap_Handler:Com.Clevertap.Android.Sdk.IInboxMessageButtonListenerInvoker, CleverTap.Bindings.Android\n" +
			"n_onInAppButtonClick:(Ljava/util/HashMap;)V:GetOnInAppButtonClick_Ljava_util_HashMap_Handler:Com.Clevertap.Android.Sdk.IInAppNotificationButtonListenerInvoker, CleverTap.Bindings.Android\n" +
			"";
		mono.android.Runtime.register ("SushiKinLoyalty.Droid.MainActivity, SushiKinLoyalty.Android", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		if (MainActivity.class == MainActivity.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.MainActivity, SushiKinLoyalty.Android", "", this, new java.lang.Object[] {  });
	}


	public MainActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The managed signature System.Int32 lets the runtime pick the managed constructor that
		// takes the layout id.
		if (MainActivity.class == MainActivity.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.MainActivity, SushiKinLoyalty.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The superclass onCreate is not called here, so any call to it has to come from the
		// managed side.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// requestCode, permissions and grantResults are forwarded as received, with no filtering
		// on the Java side.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);


	@Override
	public void onNewIntent (android.content.Intent intent)
	{
		n_onNewIntent (intent);
	}

	private native void n_onNewIntent (android.content.Intent intent);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void inboxDidInitialize ()
	{
		n_inboxDidInitialize ();
	}

	private native void n_inboxDidInitialize ();


	@Override
	public void inboxMessagesDidUpdate ()
	{
		n_inboxMessagesDidUpdate ();
	}

	private native void n_inboxMessagesDidUpdate ();


	@Override
	public void onInboxButtonClick (java.util.HashMap payload)
	{
		// payload is the map CleverTap supplies for the clicked button; it is forwarded without
		// reading any keys.
		n_onInboxButtonClick (payload);
	}

	private native void n_onInboxButtonClick (java.util.HashMap payload);


	@Override
	public void onInAppButtonClick (java.util.HashMap payload)
	{
		n_onInAppButtonClick (payload);
	}

	private native void n_onInAppButtonClick (java.util.HashMap payload);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Adding the same object twice stores it twice, since ArrayList allows duplicates;
		// clearing removes every entry at once.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
