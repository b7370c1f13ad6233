/*
 * MyBatis-Plus mapper for graduate information that adds two paged VO queries, each filtered by a
 * GraduateInformationVO under the name query, and a parameterless query returned as a map keyed by
 * each row's studentId.
 */
package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.GraduateInformation;
import com.drarara.leave.vo.GraduateInformationVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 毕业生信息 Mapper 接口
 */
public interface GraduateInformationMapper extends BaseMapper<GraduateInformation> {

	/**
	 * 自定义分页
	 *
	 * @param page       分页参数
	 * @param graduateInformation 毕业生信息
	 * @return List<GraduateInformationVO>
	 */
	List<GraduateInformationVO> selectGraduateInformationPage(IPage<GraduateInformationVO> page, @Param("query") GraduateInformationVO graduateInformation);
	/**
	 * 毕业生信息 map信息
	 */
	@MapKey("studentId")
    Map<Long,GraduateInformation> selectGraduateInfoMap();

	/**
	 * Takes the same page and filter types as selectGraduateInformationPage, so callers can reuse
	 * one query object for both lists.
	 */
	List<GraduateInformationVO> selectNotRegistInformationPage(IPage<GraduateInformationVO> page, @Param("query") GraduateInformationVO graduateInformationVO);
}
