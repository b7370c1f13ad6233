/*
 * Manages leave message configurations: paged search with a trimmed LIKE key, lookup by message
 * code or by id, and saving. Saving clears the whole message config cache afterwards, so later
 * sends read the stored row.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.constant.LeaveMessageConstant;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.mapper.MessageConfigMapper;
import com.drarara.leave.service.IMessageConfigService;
import com.drarara.leave.vo.MessageConfigVO;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 离校消息通知配置 服务实现类
 */
@Service
public class MessageConfigServiceImpl extends BasicServiceImpl<MessageConfigMapper, MessageConfig> implements IMessageConfigService {

	@Override
	public IPage<MessageConfigVO> selectMessageConfigPage(IPage<MessageConfigVO> page, MessageConfigVO messageConfig) {
		if (StrUtil.isNotBlank(messageConfig.getQueryKey())) {
			messageConfig.setQueryKey("%" + messageConfig.getQueryKey().trim() + "%");
		}
		return page.setRecords(baseMapper.selectMessageConfigPage(page, messageConfig));
	}

	@Override
	public MessageConfig queryByCode(String code) {
		// With the second argument false, several rows with the same code do not throw; one
		// matching row is returned, and null when none match.
		return super.getOne(Wrappers.<MessageConfig>lambdaQuery().eq(MessageConfig::getMessageCode, code), false);
	}

	@Override
	public MessageConfig queryDetail(Long id) {
		return super.getById(id);
	}

	/**
	 * 保存后清除消息配置缓存，发送时读到新的配置
	 */
	@Override
	public boolean saveOrUpdate(MessageConfig entity) {
		boolean result = super.saveOrUpdate(entity);
		// Runs whether the save returned true or false; if the save throws, the cache is left as
		// it was.
		CacheUtil.clear(LeaveMessageConstant.CACHE_NAME);
		return result;
	}
}
