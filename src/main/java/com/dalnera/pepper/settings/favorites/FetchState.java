/*
 * The four stages of the contacts load, in the order a normal load passes through them.
 */
package com.dalnera.pepper.settings.favorites;

/**
 * Where loading the contacts for AddFavoritesFragment stands; setState shows progress, the list or
 * the retry view from it.
 */
enum FetchState {
    Init,
    FetchingData,
    ResultFetched,
    FailedToLoad
}
