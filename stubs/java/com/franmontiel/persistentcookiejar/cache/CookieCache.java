// Stand-in for the PersistentCookieJar library (com.franmontiel, not served by the registry): only
// the members this app calls.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** The cookies a jar holds in memory; a cookie replaces the one with the same name, domain and path. */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
