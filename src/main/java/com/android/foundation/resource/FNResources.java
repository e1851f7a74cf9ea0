/*
 * Resolves Android resource ids by name at run time instead of through compiled R constants. Every
 * lookup goes through getId, which passes the name and a type string to the application helper's
 * getResourceId. Each nested class fixes one type string, so a call such as
 * FNResources.layout.get("main") asks for a layout named "main". The nested class names are
 * lowercase so that call sites read like R.layout.main.
 */
package com.android.foundation.resource;

import com.android.foundation.FNApplicationHelper;

public class FNResources {


    /**
     * Needs FNApplicationHelper.application() to return the running application. The result is
     * whatever its getResourceId returns for this name and type, passed through unchanged.
     */
    public static int getId(String resourceName, String resourceType) {
        return FNApplicationHelper.application().getResourceId(resourceName, resourceType);
    }

    /**
     * Each nested class below differs only in the type string it hands to getId, and that string
     * must match an Android resource type name exactly.
     */
    public static final class styleable {
        public static int get(String resourceName) {
            return getId(resourceName, "styleable");
        }
    }

    public static final class style {
        public static int get(String resourceName) {
            return getId(resourceName, "style");
        }
    }

    public static final class string {
        public static int get(String resourceName) {
            return getId(resourceName, "string");
        }
    }

    public static final class menu {
        public static int get(String resourceName) {
            return getId(resourceName, "menu");
        }
    }

    public static final class layout {
        public static int get(String resourceName) {
            return getId(resourceName, "layout");
        }
    }

    public static final class integer {
        public static int get(String resourceName) {
            return getId(resourceName, "integer");
        }
    }

    public static final class id {
        public static int get(String resourceName) {
            return getId(resourceName, "id");
        }
    }

    public static final class drawable {
        public static int get(String resourceName) {
            return getId(resourceName, "drawable");
        }
    }

    public static final class dimen {
        public static int get(String resourceName) {
            return getId(resourceName, "dimen");
        }
    }

    public static final class color {
        public static int get(String resourceName) {
            return getId(resourceName, "color");
        }
    }

    public static final class attr {
        public static int get(String resourceName) {
            return getId(resourceName, "attr");
        }
    }

    public static final class anim {
        public static int get(String resourceName) {
            return getId(resourceName, "anim");
        }
    }

}
