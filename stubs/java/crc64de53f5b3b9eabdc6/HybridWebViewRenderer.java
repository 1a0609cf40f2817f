// Stand-in for the XLabs-generated hybrid web view renderer peer (not in the project): a plain view
// group with the constructors its subclass calls.
package crc64de53f5b3b9eabdc6;

public class HybridWebViewRenderer extends android.widget.FrameLayout {
    public HybridWebViewRenderer(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HybridWebViewRenderer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridWebViewRenderer(android.content.Context context) {
        super(context);
    }
}
