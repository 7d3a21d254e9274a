/*
 * Stand-in for xUtils' MultipartEntity (com.lidroid.xutils), which no registry serves: a
 * multipart/form-data body. httpmime does the encoding.
 */
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
