// Stand-in for Google's Places SDK class of this name (the served SDK renamed these calls and Google's server can't be reached here), searching the gazetteer file beside it.
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
