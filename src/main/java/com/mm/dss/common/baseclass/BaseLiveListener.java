package com.mm.dss.common.baseclass;

import com.mm.uc.IWindowListener;

/**
 * DSS mobile <br>
 * Base of the play window listeners: every callback does nothing until a subclass overrides it<br>
 */
public class BaseLiveListener implements IWindowListener {
}
