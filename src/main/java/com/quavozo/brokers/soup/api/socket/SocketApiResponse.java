/*
 * Reads and writes one frame on a data stream. write and read use the same field order, so a frame
 * written by write parses back field for field. The four ints are big-endian, giving a header of
 * FLAG_LENGTH plus 16 bytes: for example 21 header bytes before 10 content bytes, 31 bytes in all.
 */
package com.quavozo.brokers.soup.api.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame of the socket API: flag bytes, version, command, status code, content length and the
 * UTF-8 JSON content.
 */
public class SocketApiResponse {

    public enum SARespFrom {
        NETWORK
    }

    public byte[] flag = new byte[Constants.FLAG_LENGTH];
    public int version;
    public int command;
    public int statusCode;
    public int contentLength;
    public byte[] content;

    public static void write(DataOutputStream out, byte[] flag, int version, int command, int statusCode,
                             byte[] content) throws IOException {
        // flag should hold FLAG_LENGTH bytes, since read takes exactly that many back before the
        // ints.
        out.write(flag);
        out.writeInt(version);
        out.writeInt(command);
        out.writeInt(statusCode);
        out.writeInt(content.length);
        out.write(content);
        out.flush();
    }

    public static SocketApiResponse read(DataInputStream in) throws IOException {
        SocketApiResponse response = new SocketApiResponse();
        in.readFully(response.flag);
        response.version = in.readInt();
        response.command = in.readInt();
        response.statusCode = in.readInt();
        response.contentLength = in.readInt();
        // A negative length throws NegativeArraySizeException. readFully throws EOFException when
        // the stream ends before the frame does.
        response.content = new byte[response.contentLength];
        in.readFully(response.content);
        return response;
    }
}
