/*
 * Callbacks a file-list loader reports through: the fetched saved files or an error code, and a
 * per-index operation outcome.
 */
package com.valsadex.baixiaoer.logicrelated.fileacceptandoperation;

import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;

import java.util.List;

public interface IExplorerManagerDelegate {
    void acceptFileListDataSuccful(List<FileNode> fileNodes);

    void acceptFileListDataError(int error);

    void operationError(int error, int index);

    void operationSuccful(int index);
}
