package com.drarara;

/**
 * 接口信息：PreAuthGenerateSQLUtil 为带@PreAuth的Controller的每个接口记录一条，生成BLADE_SCOPE_API的插入语句
 */
public class ApiInfo {
    /**
     * 接口编码(RESOURCE_CODE)，类全名加方法URL，以冒号分隔
     */
    public String code;
    /**
     * 接口名称(SCOPE_NAME)，取自ApiOperation
     */
    public String name;
    /**
     * 接口地址(SCOPE_PATH)，服务名称加类URL加方法URL
     */
    public String url;
}
