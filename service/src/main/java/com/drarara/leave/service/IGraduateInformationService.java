package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.GraduateInformation;
import com.drarara.leave.excel.template.GraduateInfoTemplate;
import com.drarara.leave.vo.GraduateInformationVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 毕业信息模块表 服务类
 *
 */
public interface IGraduateInformationService extends BasicService<GraduateInformation> {

	/**
	 * 自定义分页
	 *
	 * @param page            分页参数
	 * @param graduateQueryVO 查询的数据
	 * @return 查询结果
	 */
    IPage<GraduateInformationVO> selectGraduateInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO graduateQueryVO);

	/**
	 * 根据studentId获取毕业信息
	 *
	 * @param studentId 学生ID
	 * @return 响应Map
	 */
	R<Map<String, Object>> getGraduateInformationByStudentId(Long studentId);

	/**
	 * 获取导入的数据模板
	 *
	 * @return 模板
	 */
	List<GraduateInfoTemplate> getExcelImportHelp();

	/**
	 * 导入excel文件
	 *
	 * @param graduateInfoTemplates 导入的数据信息
	 * @param user              当前登录的
	 * @return 是否成功
	 */
	boolean importExcel(List<GraduateInfoTemplate> graduateInfoTemplates, BladeUser user);

	/**
	 * 分页查询未维护同学信息
	 * @param page
	 * @param query
	 * @return
	 */
    IPage<GraduateInformationVO> selectNotRegistInformationPage(IPage<GraduateInformationVO> page, GraduateInformationVO query);
}
