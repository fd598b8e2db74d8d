/*
 * Client interface through which ArtistImpl delivers its response callbacks.
 */
package com.garvato.core.artist;

import com.garvato.core.ICoreClient;

public interface IArtistClient extends ICoreClient{
}
