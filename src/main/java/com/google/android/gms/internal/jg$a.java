/*
 * Holds a fixed parcelable record of a version code, a name, a list, a type number and a value
 * string. The constructor copies the given list into its own list and d() hands out copies, so
 * callers never hold the stored list itself.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final q CREATOR = new q();
    private final List c;
    private final String b;
    private final int d;
    private final String e;
    private final int a;

    jg$a(int versionCode, String name, List list, int type, String value) {
        this.c = new ArrayList();
        this.a = versionCode;
        this.b = name;
        // A null list throws NullPointerException here, because addAll reads from it.
        this.c.addAll(list);
        this.d = type;
        this.e = value;
    }

    public final String a() {
        return this.b;
    }

    public final int b() {
        return this.d;
    }

    public final String c() {
        return this.e;
    }

    // Returns a copy so callers cannot modify the internal list.
    public final List d() {
        return new ArrayList(this.c);
    }

    @Override
    public final int describeContents() {
        // Zero reports that the parcel carries no file descriptors.
        return 0;
    }

    public final int e() {
        return this.a;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        q.a(this, parcel);
    }
}
