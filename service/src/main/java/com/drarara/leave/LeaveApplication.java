/*
 * Boots the leave service through BladeApplication under the name drarara-leave, scanning
 * com.drarara for beans and both com.drarara and org.springblade for Feign clients.
 */
package com.drarara.leave;

import org.springblade.core.launch.BladeApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 离校服务 启动类
 */
@EnableFeignClients({"com.drarara", "org.springblade"})
@SpringBootApplication(scanBasePackages = "com.drarara")
public class LeaveApplication {

	public static final String APPLICATION_NAME = "drarara-leave";

	public static void main(String[] args) {
		BladeApplication.run(APPLICATION_NAME, LeaveApplication.class, args);
	}

}
