package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;

import java.util.List;
import java.util.Map;

/**
 * Nearly every query takes one CountParamVO, and several come in web and app pairs.
 * queryApproveCountLineChart returns a CharLineVO, while its app variant returns a LineChartVO.
 * queryDeptApproveStatusApp narrows the scope by deptIds. getHeaderData and getExportListData take
 * the same parameter and return the header rows and the data rows of one summary export.
 * queryMatterApproveStatus also takes an isApprove flag; "1" limits it to the matters the role may
 * handle.
 */
public interface ICountService {

    /**
     * 获取总人数、完成人数、未完成人数
     *
     * @param countParamVO
     * @return
     */
    Map<String, String> queryLeaveStudentNum(CountParamVO countParamVO);

    /**
     * 统计每日数据
     *
     * @param countParamVO
     * @return
     */
    CharLineVO queryApproveCountLineChart(CountParamVO countParamVO);

    /**
     * 统计每日数据（app）
     *
     * @param countParamVO
     * @return
     */
    LineChartVO queryApproveCountLineChartApp(CountParamVO countParamVO);

    /**
     * 按照事项统计审核信息（折线图）
     *
     * @param countParamVO
     * @return
     */
    LineChartVO queryMatterApproveLineChart(CountParamVO countParamVO);

    /**
     * 获取部门审核状态
     *
     * @param countParamVO
     * @return
     */
    List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO countParamVO);

    /**
     * 根据deptIds来控制查询范围（app）
     *
     * @param countParamVO
     * @return
     */
    List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO countParamVO);

    /**
     * 作为后端给前端传递各个事项的flag
     *
     * @param countParamVO
     * @return
     */
    List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO countParamVO, String isApprove);

    /**
     * 根据角色id来获取对应的前端路由配置code
     *
     * @param roleId
     * @return
     */
    List<String> getRoleMenuList(Long roleId);

    /**
     * 审核情况分页（web端）
     *
     * @param ipage
     * @param countParamVO
     * @return
     */
    IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> ipage, CountParamVO countParamVO);

    /**
     * 审核情况分页（app）
     *
     * @param ipage
     * @param countParamVO
     * @return
     */
    IPage<LeaveStudentVO> queryAPPApprovePage(IPage<LeaveStudentVO> ipage, CountParamVO countParamVO);

    /**
     * 统计各个事项办理人数以及比率
     *
     * @param countParamVO
     * @return
     */
    List<DeptApproveStatusVO> queryMatterCount(CountParamVO countParamVO);


    /************************************ 数据汇总 **********************************************/

    /**
     * 统计学生上传信息
     *
     * @param countParamVO
     * @return
     */
    Map<String, String> queryCollectStudentNum(CountParamVO countParamVO);

    /**
     * 获取部门上传情况
     *
     * @param countParamVO
     * @return
     */
    List<DeptApproveStatusVO> queryDeptCollectStatus(CountParamVO countParamVO);

    /**
     * 数据汇总查询头部
     *
     * @param param
     * @return
     */
    List<List<String>> getHeaderData(CountParamVO param);

    /**
     * 构造查询数据方法
     *
     * @param param
     * @return
     */
    List<List<Object>> getExportListData(CountParamVO param);
}
