/*
 * Routes WebView page-finished events to a native method bound through the Mono runtime.
 * Registration happens once in the static block, and each constructor then asks the runtime to
 * attach a managed peer, passing the renderer when one is given.
 */
package solvetec;

public class CustomWebViewClient
	extends crc64de53f5b3b9eabdc6.HybridWebViewRenderer_Client
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPageFinished:(Landroid/webkit/WebView;Ljava/lang/String;)V:GetOnPageFinished_Landroid_webkit_WebView_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("SushiKinLoyalty.Droid.CustomWebViewClient, SushiKinLoyalty.Android", CustomWebViewClient.class, __md_methods);
	}


	public CustomWebViewClient ()
	{
		super ();
		if (CustomWebViewClient.class == CustomWebViewClient.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomWebViewClient, SushiKinLoyalty.Android", "", this, new java.lang.Object[] {  });
	}


	public CustomWebViewClient (crc64de53f5b3b9eabdc6.HybridWebViewRenderer renderer)
	{
		// Java inserts the no-argument superclass constructor here; the renderer goes only to the
		// managed constructor, named by its managed type in the signature string.
		if (CustomWebViewClient.class == CustomWebViewClient.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomWebViewClient, SushiKinLoyalty.Android", "XLabs.Forms.Controls.HybridWebViewRenderer, XLabs.Forms.Droid", this, new java.lang.Object[] { renderer });
	}


	@Override
	public void onPageFinished (android.webkit.WebView view, java.lang.String url)
	{
		n_onPageFinished (view, url);
	}

	private native void n_onPageFinished (android.webkit.WebView view, java.lang.String url);

	/**
	 * Filled through monodroidAddReference to keep objects reachable from this instance, and
	 * created only on first use.
	 */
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
