package com.drarara.leave.props;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 离校服务 配置项（leave.*）
 */
@ConfigurationProperties("leave")
public class Properties {

}
