/*
 * Registers MyBatis mapper interfaces found under the org.springblade and com.drarara package
 * trees. It also enables binding of the module's Properties class. The WebMvcConfigurer body adds
 * no overrides.
 */
package com.drarara.leave.config;

import com.drarara.leave.props.Properties;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@MapperScan({"org.springblade.**.mapper.**", "com.drarara.**.mapper.**"})
@EnableConfigurationProperties(Properties.class)
public class LeaveConfiguration implements WebMvcConfigurer {

}
