package com.elrara.call.share;

/**
 * Called back when a share has gone through (e.g. ShareToQQ on success). Not called on cancel or
 * failure.
 */
public interface ShareComplete {
	void shareComplete();
}
