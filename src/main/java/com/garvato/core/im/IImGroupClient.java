package com.garvato.core.im;

import com.garvato.core.ICoreClient;

public interface IImGroupClient extends ICoreClient {

}
