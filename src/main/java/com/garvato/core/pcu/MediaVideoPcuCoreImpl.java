package com.garvato.core.pcu;

import com.garvato.core.AbstractBaseCore;

/**
 * The video PCU core: its reports go with the channel report (TerminalChannelReportImpl), so it
 * holds nothing of its own.
 */
public class MediaVideoPcuCoreImpl extends AbstractBaseCore implements IMediaVideoPcuCore {
}
