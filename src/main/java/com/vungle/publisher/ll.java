/*
 * Dagger factory for lk.b: get creates a new lk.b on every call and passes it through the stored
 * members injector before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ll implements Factory<lk.b> {

    private final MembersInjector<lk.b> provider;

    private ll(MembersInjector<lk.b> provider) {
        // This check runs only when Java assertions are enabled.
        assert (provider != null);
        this.provider = provider;
    }

    @Override
    public final lk.b get() {
    	lk.b newInstance = new lk.b();
        return MembersInjectors.injectMembers(provider, newInstance);
    }

    /**
     * Static creator, since the constructor is private.
     */
    public static Factory<lk.b> a(MembersInjector<lk.b> provider) {
        return new ll(provider);
    }
}
