/*
 * Java-side peer of a managed web view renderer. Each constructor passes its arguments up to the
 * Android superclass and then asks the Mono runtime to bind a managed object to this instance. It
 * overrides no callbacks, so its registered method list is empty, and it keeps a reference list
 * that the runtime fills and clears.
 */
package solvetec;

public class CustomHybridWebViewRenderer
	extends crc64de53f5b3b9eabdc6.HybridWebViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Empty because the class overrides no methods, but register still runs once at class load
		// to tie this Java type to its managed type name.
		__md_methods = 
			"";
		mono.android.Runtime.register ("SushiKinLoyalty.Droid.CustomHybridWebViewRenderer, SushiKinLoyalty.Android", CustomHybridWebViewRenderer.class, __md_methods);
	}


	public CustomHybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Activate receives a signature string listing the managed parameter types, so the managed
		// constructor taking context, attrs and defStyleAttr is chosen.
		if (CustomHybridWebViewRenderer.class == CustomHybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomHybridWebViewRenderer, SushiKinLoyalty.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public CustomHybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CustomHybridWebViewRenderer.class == CustomHybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomHybridWebViewRenderer, SushiKinLoyalty.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomHybridWebViewRenderer (android.content.Context context)
	{
		super (context);
		if (CustomHybridWebViewRenderer.class == CustomHybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("SushiKinLoyalty.Droid.CustomHybridWebViewRenderer, SushiKinLoyalty.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Created only when the first reference is added; monodroidClearReferences empties it but
	 * keeps the list object.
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
