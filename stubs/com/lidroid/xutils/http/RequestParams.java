/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): the form fields of a request, in
 * the order they were added, and its file parts.
 */
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<FilePart> fileParams = new ArrayList<FilePart>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** A file part: the stream's bytes (up to length), sent under the file name. */
    public void addBodyParameter(String name, InputStream stream, long length, String fileName) {
        try {
            fileParams.add(new FilePart(name, fileName, stream.readNBytes((int) length)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public List<FilePart> getFileParams() {
        return fileParams;
    }

    public static final class FilePart {
        public final String name, fileName;
        public final byte[] bytes;

        FilePart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
