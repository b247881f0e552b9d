package a6;

import v5.UpdateInfo;

import y6.DohResult;

/**
 * Receives what a RefreshEvent carries
 */
public interface RefreshListener {
    void onDohResult(DohResult result);

    void onUpdate(UpdateInfo info);
}
