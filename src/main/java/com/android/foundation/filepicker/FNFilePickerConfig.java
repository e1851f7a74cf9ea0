package com.android.foundation.filepicker;

/**
 * Options of a file picker session, handed to the picker pages through
 * {@link com.android.foundation.filepicker.listener.IPageListener#config()}.
 */
public class FNFilePickerConfig {
}
