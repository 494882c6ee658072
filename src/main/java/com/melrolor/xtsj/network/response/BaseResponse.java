package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.network.HttpResponse;

/**
 * 基本返回实体，不带任何其他数据返回的接口使用
 */
public class BaseResponse extends HttpResponse{
}
