/*
 * Sends POST requests for a set of identity and face-verification APIs and turns every outcome
 * into a BaseResponse. Each request installs a TLS socket factory as the process-wide HTTPS
 * default, opens a connection, writes the body and passes the connection to readHttpResponse,
 * which reads the stream through readResponseStream. Signed JSON requests built by RequestBuilder
 * pass their RequestData along, so a payload field in the reply is decrypted with that request's
 * key, IV and salt. Multipart photo uploads pass null and get the raw text back. Failures become a
 * fixed network-error body rather than exceptions.
 */
package com.lorritor;

import android.content.Context;
import android.util.Log;

import com.lorritor.module.BaseResponse;
import com.lorritor.util.LogUtil;
import com.lorritor.util.RequestBuilder;
import com.lorritor.util.UrlConfig;
import com.lianlian.face.LLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 *
 */
public enum AuthRequestSender {
    INSTANCE;

    /**
     * Applied to both connect and read timeouts, so a stalled request can wait up to 15 seconds in
     * each phase.
     */
    private final int timeoutMillis = 15000;// 网络请求超时时间

    /**
     * 上传照片
     */
    public BaseResponse uploadPhoto(byte[] buf_photo, Map<String, String> params) {
        DataOutputStream request;
        BaseResponse response;
        try {
            // A random UUID serves as the multipart boundary. It is declared in the Content-Type
            // header, repeated before every part, and followed by "--" to close the body.
            String boundary = UUID.randomUUID().toString();
            URL url = new URL(UrlConfig.getUrl("photoup"));// 图片上传地址
            LogUtil.log("url:" + url);
            Log.e("sendFile", "sendFile: " + url);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            // Replaces the default factory for every later HttpsURLConnection in the process, not
            // only this one. An SSLContext initialised with nulls uses the platform's default key
            // and trust managers.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext
                    .getSocketFactory()));

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // Chunked mode streams the body in 64 KB chunks without a Content-Length header, so
            // the connection does not need to buffer the whole photo first.
            con.setChunkedStreamingMode(65536);// 块传递的方式上传，块大小64kb
            con.setReadTimeout(timeoutMillis);// 读取超时时间
            con.setConnectTimeout(timeoutMillis);
            con.setDoInput(true);// 允许输入
            con.setDoOutput(true);// 允许输出
            con.setUseCaches(false);// 不允许使用缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", "utf-8");
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);// 设置头类型(文件上传)
            // 首先组拼文本类型的参数

            StringBuilder paramParts = new StringBuilder();
            // Each text parameter becomes its own part: a boundary line, a Content-Disposition
            // naming the field, content-type and transfer-encoding headers, a blank line, then the
            // value. An empty map produces no text parts.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramParts.append("--").append(boundary).append("\r\n");
                paramParts.append("Content-Disposition: form-data; name=\"");
                paramParts.append(entry.getKey()).append("\"").append("\r\n");
                paramParts.append("Content-Type: text/plain; charset=").append("utf-8").append("\r\n");
                paramParts.append("Content-Transfer-Encoding: 8bit").append("\r\n");
                paramParts.append("\r\n");
                paramParts.append(entry.getValue()).append("\r\n");
            }

            request = new DataOutputStream(con.getOutputStream());
            request.write(paramParts.toString().getBytes());

            StringBuilder fileHeader = new StringBuilder();
            fileHeader.append("--");
            fileHeader.append(boundary);
            fileHeader.append("\r\n");
            fileHeader.append("Content-Disposition: form-data; name=\"buf_photo\"; filename=\"buf_photo\"\r\n");
            fileHeader.append("Content-Type: application/octet-stream; charset=utf-8\r\n\r\n");
            request.write(fileHeader.toString().getBytes());
            // The photo follows as a file part named buf_photo containing the raw bytes, then a
            // CRLF and the closing boundary.
            request.write(buf_photo, 0, buf_photo.length);
            request.write("\r\n".getBytes());
            request.write(("--" + boundary + "--\r\n").getBytes());
            request.flush();

            // A null RequestData tells readResponseStream to return the body text without any
            // decryption.
            response = readHttpResponse(con, null);
        } catch (IOException e) {
            LogUtil.log(e.toString());
            LLog.e("sendFile", "IOException " + e.toString());
            // Every exception type yields the same fixed body with ret_code 900002; only the log
            // lines name the exception.
            response = new BaseResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.log(e.toString());
            LLog.e("sendFile", "NoSuchAlgorithmException " + e.toString());
            response = new BaseResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}");
        } catch (KeyManagementException e) {
            LogUtil.log(e.toString());
            LLog.e("sendFile", "KeyManagementException " + e.toString());
            response = new BaseResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}");
        } catch (Exception e) {
            LogUtil.log(e.toString());
            LLog.e("sendFile", "Exception " + e.toString());
            response = new BaseResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}");
        }
        return response;
    }

    /**
     * Only HTTP 200 has its body read. Any other status gives a BaseResponse built from an empty
     * string and logs the code and message.
     */
    private BaseResponse readHttpResponse(HttpURLConnection con, RequestData data) throws IOException {
        int httpCode;
        BaseResponse response;
        httpCode = con.getResponseCode();
        if (httpCode == HttpURLConnection.HTTP_OK) {
            response = readResponseStream(con.getInputStream(), data);
        } else {
            response = new BaseResponse("");
            LogUtil.log("http_code : " + httpCode + " -- " + con.getResponseMessage());
        }
        return response;
    }

    /**
     * 发送请求
     */
    public BaseResponse sendRequest(RequestData data, boolean needSign) throws IOException {
        // Starts from the unsigned body. If signing throws, the exception is only printed and the
        // unsigned body is sent.
        String signedBody = data.body;
        LogUtil.log("reqBody:" + data.body);
        if (needSign) {
            try {
                signedBody = RequestSigner.sign(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.log("signedBody:" + signedBody);
        }

        LogUtil.log("url:" + data.url);
        // Built outside the try, so a malformed URL is the only IOException this method can throw.
        // Everything raised after this point is caught and turned into an error response.
        URL url = new URL(data.url);
        BaseResponse response;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            final TlsSocketFactory sf = new TlsSocketFactory(sslContext
                    .getSocketFactory());
            HttpsURLConnection.setDefaultSSLSocketFactory(sf);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            con.setReadTimeout(timeoutMillis);// 读取超时时间
            con.setConnectTimeout(timeoutMillis);
            con.setDoInput(true);// 允许输入
            con.setDoOutput(true);// 允许输出
            con.setRequestMethod("POST");
            con.setUseCaches(false);// 不允许使用缓存
            con.setRequestProperty("Content-Type", "application/json;boundary=" + UUID.randomUUID().toString());
            // setRequestProperty replaces the earlier value, so the header actually sent is plain
            // application/json with no boundary parameter.
            con.setRequestProperty("Content-Type", "application/json");
            // 按字节长度声明请求体大小
            byte[] bodyBytes = signedBody.getBytes();
            // The declared length must be the byte count, not the character count. For example,
            // one Chinese character is 3 bytes in UTF-8, and a fixed-length stream rejects writes
            // that do not match the declared size.
            con.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream os = con.getOutputStream();
            os.write(bodyBytes);
            os.flush();

            // Passing data enables payload decryption with this request's cipher fields.
            response = readHttpResponse(con, data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LLog.e("submit", "NoSuchAlgorithmException " + e.toString());
            response = BaseResponse.createResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}", e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            LLog.e("submit", "KeyManagementException " + e.toString());
            response = BaseResponse.createResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}", e.getMessage());
        } catch (SocketTimeoutException e) {
            LLog.e("submit", "SocketTimeoutException " + e.toString());
            e.printStackTrace();
            response = BaseResponse.createResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e("submit", "Exception " + e.toString());
            response = BaseResponse.createResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}", e.getMessage());
        }
        return response;
    }


    /**
     * Always signs; performRequest sends every API call through this method.
     */
    public BaseResponse sendSignedRequest(RequestData data) throws IOException {
        return sendRequest(data, true);
    }

    /**
     * 读取响应内容
     */
    public BaseResponse readResponseStream(InputStream inputStream, RequestData reqData) {
        // Reads the entire body into memory in 1 KB reads. A read error keeps the bytes that
        // arrived before it and carries on.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        // Decoded with the platform default charset.
        String resultData = new String(data);
        LogUtil.log("resultData:" + resultData);

        BaseResponse response;
        if (reqData == null) {
            response = new BaseResponse(resultData);
        } else {
            String decryptData = resultData;
            try {
                JSONObject o = new JSONObject(resultData);
                // Only a JSON object with a payload field is decrypted; other JSON objects pass
                // through unchanged. Text that does not parse as a JSON object becomes an empty
                // string.
                if (o.has("payload")) {
                    String payload = o.optString("payload");
                    decryptData = ResponseDecryptor.decrypt(payload, reqData.cipherKey, reqData.cipherIv, reqData.cipherSalt);
                    LogUtil.log("decryptData:" + decryptData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                decryptData = "";
            }
            response = new BaseResponse(decryptData, reqData);
        }
        return response;
    }

    /**
     * 接口合集
     */
    private BaseResponse performRequest(Context context, String orderId, String uuId, String apiName) {
        // Builds and signs the request for apiName. On a timeout, the message 读取响应超时 replaces the
        // exception text. A JSONException, which can only come from RequestBuilder.build here,
        // maps to the parameter-validation error body with the exception message.
        BaseResponse response;
        try {
            RequestData requestData = RequestBuilder.INSTANCE.build(context, orderId, uuId, apiName);
            response = sendSignedRequest(requestData);
        } catch (IOException e) {
            LogUtil.log("error : " + e.getMessage());
            String msg = e.getMessage();
            if (e instanceof SocketTimeoutException) {
                msg = "读取响应超时";
            }
            response = BaseResponse.createResponse("{\"ret_code\":\"900002\",\"ret_msg\":\"网络异常，连接服务器失败\"}", msg);
        } catch (JSONException e) {
            LogUtil.log("error : " + e.getMessage());
            response = BaseResponse.createResponse("{\"ret_code\":\"900006\",\"ret_msg\":\"商户请求参数校验错误[%s]\"}", e.getMessage());
        }
        return response;
    }

    /**
     * Each wrapper below differs only in the uuId code and API name it passes to performRequest.
     * This method and queryIdCardOcr take uuId from the caller, and the others use a fixed code.
     */
    public BaseResponse queryIdCardPre(Context context, String orderId, String uuId) {
        return performRequest(context, orderId, uuId, "idcardinfopre");
    }

    public BaseResponse queryIdCardOcr(Context context, String orderId, String uuId) {
        return performRequest(context, orderId, uuId, "idcardinfoOcr");
    }

    public BaseResponse superRealAuth(Context context, String orderId) {
        return performRequest(context, orderId, "1008", "superrealauth");
    }

    public BaseResponse singleCompareRealAuth(Context context, String orderId) {
        return performRequest(context, orderId, "1007", "singlecomparerealauth");
    }

    public BaseResponse simpleSuperRealAuth(Context context, String orderId) {
        return performRequest(context, orderId, "1012", "simplesuperrealauth");
    }

    public BaseResponse identityAuthQuery(Context context, String orderId) {
        return performRequest(context, orderId, "1016", "identityauthquery");
    }


    /**
     * 视频活体认证 video_faceauth
     */
    public BaseResponse videoFaceAuth(Context context, String orderId) {
        // Like the other wrappers, this returns an error response instead of throwing when
        // building or sending fails.
        return performRequest(context, orderId, "1023", "video_faceauth");
    }

    public BaseResponse videoUpload(Context context, String orderId) {
        return performRequest(context, orderId, "1024", "video_upload");
    }

    public BaseResponse sectionalChargeSimpleAuth(Context context, String orderId) {
        return performRequest(context, orderId, "1012", "sectionalchargesimpleauth");
    }

    // 1011 动作活体
    public BaseResponse livingFaceRealAuth(Context context, String orderId) {
        return performRequest(context, orderId, "1011", "livingfacerealauth");
    }

    // 1021 OCR识别
    public BaseResponse idCardSingleOcr(Context context, String orderId) {
        return performRequest(context, orderId, "1021", "idcardsingleocr");
    }

    // 1018 一比一
    public BaseResponse simpleFaceCompare(Context context, String orderId) {
        return performRequest(context, orderId, "1018", "simplefacecompare");
    }

    // 1013 二要素认证
    public BaseResponse simpleSuperAuthPhoto(Context context, String orderId) {
        return performRequest(context, orderId, "1013", "simplesuperauthphoto");
    }

    // 1021 SDK拉取配置信息
    public BaseResponse queryConfig(Context context, String orderId) {
        // Uses the same code as idCardSingleOcr; only the API name distinguishes the two requests.
        return performRequest(context, orderId, "1021", "queryconfig");
    }

}
