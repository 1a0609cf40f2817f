// Stand-in for the XLabs-generated web view client peer (not in the project): a plain WebViewClient.
package crc64de53f5b3b9eabdc6;

public class HybridWebViewRenderer_Client extends android.webkit.WebViewClient {
}
