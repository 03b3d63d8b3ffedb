/*
 * Holds a ringtone preference key together with the request code used when starting its picker, so
 * a picker result can be mapped back to the key. Equality, hash and text form all use both fields;
 * two specs with the same key but different codes are not equal.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class RingtonePrefSpec {

    private final String key;
    private final int requestCode;

    public final String getKey() {
        return this.key;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof RingtonePrefSpec)) {
            return false;
        }

        RingtonePrefSpec ringtonePrefSpec = (RingtonePrefSpec) other;

        if (!Intrinsics.areEqual(this.key, ringtonePrefSpec.key)) {
            return false;
        }

        if (this.requestCode != ringtonePrefSpec.requestCode) {
            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        // Combines both fields as key hash times 31 plus the request code's hash, matching equals.
        return (
                (
                        this.key
                ).hashCode()
        ) * 31 + (
                Integer.valueOf(this.requestCode)
        ).hashCode();
    }


    @Override
    public String toString() {
        return "RingtonePrefSpec(key=" + this.key + ", requestCode=" + this.requestCode + ")";
    }

    /**
     * A null key is rejected with an exception.
     */
    public RingtonePrefSpec(String key, int requestCode) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.requestCode = requestCode;
    }
}
