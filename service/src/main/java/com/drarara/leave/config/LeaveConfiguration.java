package com.drarara.leave.config;

import com.drarara.leave.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * No bean methods are declared here, so proxying is off. Mapper interfaces are registered from any
 * mapper package under both the org.springblade and com.drarara trees.
 */
@Configuration(proxyBeanMethods = false)
@MapperScan({ "org.springblade.**.mapper.**", "com.drarara.**.mapper.**" })
@EnableConfigurationProperties(Properties.class)
public class LeaveConfiguration implements WebMvcConfigurer {

}
