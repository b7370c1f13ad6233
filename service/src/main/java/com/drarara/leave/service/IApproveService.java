package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.entity.ApproveHistory;
import com.drarara.leave.excel.template.ApproveStatusTemplate;
import com.drarara.leave.excel.template.ApproveTemplate;
import com.drarara.leave.vo.ApproveVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * Approvals can be imported in two ways. importExcel is marked deprecated and also takes an
 * approveStatus. importApproveStatus takes the same list, user and matter without it. Each import
 * has its own template builder, getExcelImportHelp or getApproveStatusImportHelp, keyed by batch
 * id. Ids are typed differently here: the template builders take a String batchId, while the
 * import methods take a Long matterId. saveImportData receives approves, ids and histories as
 * separate lists that the caller builds.
 */
public interface IApproveService extends BasicService<Approve> {
    /**
     * 批量导入时获取列表
     *
     * @param ipage
     * @param leaveStudentVO
     * @return
     */
    IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> ipage, LeaveStudentVO leaveStudentVO);

    /**
     * 统计审核状态数量
     *
     * @param studentId
     * @return
     */
    List<Map<String, String>> countMatterStatus(Long studentId);

    /**
     * 查询事项自动审核状态
     *
     * @param batchId
     * @return
     */
    List<MatterApproveVO> queryAutoApprove(Long batchId);

    /**
     * 查询事项审核状态
     *
     * @param studentId
     * @return
     */
    List<MatterApproveVO> queryMatterApproveVO(Long studentId, String approveStatus, BladeUser user);

    /**
     * 查询事项审核状态仅仅查看
     *
     * @param studentId
     * @param approveStatus
     * @return
     */
    List<MatterApproveVO> queryMatterApproveView(Long studentId, String approveStatus);

    /**
     * 统计学生未办理或未审核通过的事项数
     *
     * @param studentId 学生id
     * @return 事项数
     */
    Integer countNotPassMatterNum(Long studentId);

    /**
     * 审核后更新操作
     *
     * @param approve
     * @return
     */
    boolean submitApprove(Approve approve);

    /**
     * 根据学生id，事项状态处理学生流程选课状态
     *
     * @param studentId
     * @return
     */
    boolean handleCompletion(Long studentId);

    /**
     * 批量更新数据
     *
     * @param approveVO
     * @return
     */
    Boolean submitApproveBatch(ApproveVO approveVO);

    /**
     * 生成导入数据的模板
     *
     * @param batchId
     * @return
     */
    List<ApproveTemplate> getExcelImportHelp(String batchId);

    /**
     * 生成导入数据的模板
     *
     * @param batchId
     * @return
     */
    List<ApproveStatusTemplate> getApproveStatusImportHelp(String batchId);

    /**
     * 导入数据
     *
     * @param list
     * @param user
     * @return
     */
    @Deprecated
    boolean importExcel(List<ApproveTemplate> list, BladeUser user, Long matterId, String approveStatus);

    /**
     * 导入事项审核状态数据
     *
     * @param list
     * @param user
     * @param matterId
     * @return
     */
    boolean importApproveStatus(List<ApproveStatusTemplate> list, BladeUser user, Long matterId);

    /**
     * 导出excel所需数据
     *
     * @param vo
     * @return
     */
    List<List<Object>> getExportListData(LeaveStudentVO vo);

    /**
     * 存储上传信息
     *
     * @param approves
     * @param ids
     * @param histories
     * @return
     */
    boolean saveImportData(List<Approve> approves, List<Long> ids, List<ApproveHistory> histories);

    /**
     * 事项审核后消息通知
     *
     * @param approves
     */
    void sendMatterMsg(List<Approve> approves);

    /**
     * 学生的离校事项是否已办结
     *
     * @param studentId 学生id
     * @return 是否办结
     */
    boolean checkFinish(Long studentId);

    /**
     * 获取指定学生指定事项明细数据
     *
     * @param studentId  学生id
     * @param autoStatus 事项明细的数据模型id
     * @return title 展示的列，data 数据行
     */
    Map getMattersDetail(Long studentId, String autoStatus);

}
