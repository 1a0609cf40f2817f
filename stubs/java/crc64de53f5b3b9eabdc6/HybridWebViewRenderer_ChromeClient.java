// Stand-in for the XLabs-generated chrome client peer (not in the project): a plain WebChromeClient.
package crc64de53f5b3b9eabdc6;

public class HybridWebViewRenderer_ChromeClient extends android.webkit.WebChromeClient {
}
