package co.solretra.sdk.internal.model

/**
 * The backend addresses shipped in the app's res/raw/solretra_sdk_configuration.json.
 */
internal class DefaultConfiguration(
    var defaultUploadURL: String? = null,
    var defaultRemoteConfigurationURL: String? = null
) {
    /**
     * Both addresses must be present and non-empty; a null or blank-length one fails.
     */
    fun isValid(): Boolean = !defaultUploadURL.isNullOrEmpty() && !defaultRemoteConfigurationURL.isNullOrEmpty()
}
