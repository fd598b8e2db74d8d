/*
 * Empty callback interface that AudienceCoreImpl names when it notifies audience-list results.
 */
package com.garvato.core.channel.audience;

import com.garvato.core.ICoreClient;

public interface IAudienceClient extends ICoreClient {

}
