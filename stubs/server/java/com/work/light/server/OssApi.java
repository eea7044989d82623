/*
 * Part of the stand-in server: the object storage. The app asks for upload credentials (STSData) and
 * the OSS SDK then puts the file path-style (PUT /bucket/key) to the endpoint given, this server; any
 * 2xx is a success. The files are served back on GET at the url handed out with the credentials.
 */
package com.work.light.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OssApi {
    static final String BUCKET = "light-sale";
    private final StubServer server;

    OssApi(StubServer server) {
        this.server = server;
        server.route("app/oss/stsInfo", call -> sts(call.require("filename", "文件名")));
        server.route("app/oss/tmpStsInfo", call -> sts(call.require("filename", "文件名")));
        server.route("app/storeRate/stsInfoList", call -> {
            List<Object> list = new ArrayList<>();
            for (String name : call.require("filenameList", "文件名").split(",")) {
                list.add(sts(name));
            }
            return list;
        });
    }

    /** Credentials for one upload: the key keeps the file's name after a fresh prefix. */
    private Map<String, Object> sts(String filename) {
        String key = "upload/" + UUID.randomUUID() + "-" + filename.substring(filename.lastIndexOf('/') + 1);
        String endpoint = server.url().substring(0, server.url().length() - 1);
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("endpoint", endpoint);
        sts.put("bucket", BUCKET);
        sts.put("ossName", key);
        sts.put("accessKeyId", "stand-in");
        sts.put("accessKeySecret", "stand-in");
        sts.put("stsToken", UUID.randomUUID().toString());
        sts.put("url", endpoint + "/" + BUCKET + "/" + key);
        return sts;
    }

    /** PUT stores and GET serves a file under /bucket/...; anything else is for the API. */
    static boolean serve(StubServer server, HttpExchange exchange, String path) throws IOException {
        if (!path.startsWith("/" + BUCKET + "/")) {
            return false;
        }
        if (exchange.getRequestMethod().equals("PUT")) {
            server.files.put(path, StubServer.readAll(exchange.getRequestBody()));
            StubServer.send(exchange, 200, new byte[0]);
        } else {
            byte[] file = server.files.get(path);
            StubServer.send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        }
        return true;
    }
}
