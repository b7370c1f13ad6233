/*
 * Handles message configuration records. Besides the inherited BasicService operations, it offers
 * a filtered page query, a template lookup by code and a detail lookup by id.
 */
package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.vo.MessageConfigVO;

import org.springblade.core.mp.basic.BasicService;

public interface IMessageConfigService extends BasicService<MessageConfig> {
    IPage<MessageConfigVO> selectMessageConfigPage(IPage<MessageConfigVO> page, MessageConfigVO messageConfig);

    /**
     * 根据code查询模板
     *
     * @param code
     * @return
     */
    MessageConfig queryByCode(String code);

    MessageConfig queryDetail(Long id);

}
