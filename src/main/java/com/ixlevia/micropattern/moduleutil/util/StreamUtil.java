package com.ixlevia.micropattern.moduleutil.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream工具类
 */
public class StreamUtil
{

    /**
     * 从文件中读出字节流
     * 
     * @param path 文件路径
     * @return 字节流
     * @throws Exception
     */
    public static byte[] read(String path) throws Exception
    {
        // Throws FileNotFoundException when the path can't be opened. The stream is closed once it
        // has been read in full.
        return read(new FileInputStream(path));
    }

    /**
     * 从文件输入流中读出字节流
     * 
     * @param in 输入流
     * @return 字节流
     * @throws Exception
     */
    public static byte[] read(FileInputStream in) throws Exception
    {
        // Delegates to the BufferedInputStream overload.
        return read(new BufferedInputStream(in));
    }

    /**
     * 从输入流中读出字节流
     * 
     * @param in 输入流
     * @return 字节流
     * @throws Exception
     */
    public static byte[] read(InputStream in) throws Exception
    {
        // Wraps the stream even when it is already buffered, and delegates to the
        // BufferedInputStream overload.
        return read(new BufferedInputStream(in));
    }

    /**
     * 从输入流中读出字节流
     * 
     * @param in 输入流
     * @return 字节流
     * @throws Exception
     */
    public static byte[] read(BufferedInputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (in != null)
        {
            // 中转数据的中介介质
            byte[] buffer = new byte[1024];

            // 接收新流长度
            int len = 0;

            // 循环从输入流读取 buffer字节
            while ((len = in.read(buffer)) != -1)
            {

                // 将buffer中的数据写到outStream对象中
                out.write(buffer, 0, len);
            }

            // 关闭资源
            out.close();

            // 关闭资源
            in.close();

            // 输出buffer中的数据
            return out.toByteArray();
        }
        else
        {
            return null;
        }
    }

    /**
     * 将字节流写到指定的文件中
     * 
     * @param path 文件路径
     * @param data 字节流
     * @throws Exception
     */
    public static void write(String path, byte[] data) throws Exception
    {
        // Any existing file at the path is truncated before the write.
        write(new FileOutputStream(path), data);
    }

    /**
     * 将字节流写到指定的文件输出流中
     * 
     * @param fos 文件输出流
     * @param data 字节流
     * @throws Exception
     */
    public static void write(FileOutputStream fos, byte[] data) throws Exception
    {
        // Delegates to the BufferedOutputStream overload.
        write(new BufferedOutputStream(fos), data);
    }

    /**
     * 将字节流写到指定的输出流中
     * 
     * @param os 输出流
     * @param data 字节流
     * @throws Exception
     */
    public static void write(OutputStream os, byte[] data) throws Exception
    {
        // Wraps the stream even when it is already buffered, and delegates to the
        // BufferedOutputStream overload.
        write(new BufferedOutputStream(os), data);
    }

    /**
     * 将字节流写到指定的缓冲输出流中
     * 
     * @param bos 缓冲输出流
     * @param data 字节流
     * @throws Exception
     */
    public static void write(BufferedOutputStream bos, byte[] data) throws Exception
    {
        if (bos != null && data != null)
        {
            // 将buffer中的数据写到outStream对象中
            bos.write(data);

            // 刷新此输出流并强制写出所有缓冲的输出字节
            bos.flush();

            // 关闭资源
            bos.close();
        }
    }
}
