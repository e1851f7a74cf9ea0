/*
 * Empty class: it declares no fields or methods.
 */
package com.android.foundation.filepicker;

public class FNFilePickerConfig {
}
