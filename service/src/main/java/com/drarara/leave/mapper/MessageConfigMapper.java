package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.vo.MessageConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 消息配置 Mapper 接口
 */
public interface MessageConfigMapper extends BaseMapper<MessageConfig> {

    /**
    * 自定义分页
    *
    * @param page 分页参数
    * @param query 查询参数
    * @return List
    */
    List<MessageConfigVO> selectMessageConfigPage(IPage<MessageConfigVO> page, @Param("query") MessageConfigVO query);

}
