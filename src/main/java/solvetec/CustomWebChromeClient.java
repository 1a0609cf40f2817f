/*
 * Forwards the WebView file-chooser callback to native code bound by the Mono runtime and
 * otherwise keeps the superclass behaviour. The static block registers the native method at class
 * load, and the constructor binds a managed peer to each new instance.
 */
package solvetec;

public class CustomWebChromeClient
	extends crc64de53f5b3b9eabdc6.HybridWebViewRenderer_ChromeClient
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The entry is the native method name, its JNI signature and the name of the managed
		// handler getter, ended by a newline.
		__md_methods = 
			"n_onShowFileChooser:(Landroid/webkit/WebView;Landroid/webkit/ValueCallback;Landroid/webkit/WebChromeClient$FileChooserParams;)Z:GetOnShowFileChooser_Landroid_webkit_WebView_Landroid_webkit_ValueCallback_Landroid_webkit_WebChromeClient_FileChooserParams_Handler\n" +
			"";
		mono.android.Runtime.register ("SushiKinLoyalty.Droid.CustomWebChromeClient, SushiKinLoyalty.Android", CustomWebChromeClient.class, __md_methods);
	}


	public CustomWebChromeClient ()
	{
		super ();
		if (CustomWebChromeClient.class == CustomWebChromeClient.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomWebChromeClient, SushiKinLoyalty.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean onShowFileChooser (android.webkit.WebView view, android.webkit.ValueCallback callback, android.webkit.WebChromeClient.FileChooserParams params)
	{
		// The boolean from native code is returned as is; WebChromeClient treats true as a promise
		// that the callback will be invoked.
		return n_onShowFileChooser (view, callback, params);
	}

	private native boolean n_onShowFileChooser (android.webkit.WebView view, android.webkit.ValueCallback callback, android.webkit.WebChromeClient.FileChooserParams params);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
