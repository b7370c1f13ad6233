/*
 * Records for each class whether its diplomas were received and how many were issued. Paging and
 * export wrap the search key in "%" before querying. receive and receiveEdit loop over class ids
 * and compute the issued count as class size minus exception count, each fetched through a remote
 * data model. They then update the first existing row for the class or insert a new one. A status
 * of "1" means received.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.constant.ModelCodeConstant;
import com.drarara.leave.entity.DeptReceive;
import com.drarara.leave.excel.template.DeptReceiveTemplate;
import com.drarara.leave.mapper.DeptReceiveMapper;
import com.drarara.leave.service.IDeptReceiveService;
import com.drarara.leave.vo.DeptReceiveVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 领取 服务实现类
 * </p>
 */
@Service
@AllArgsConstructor
@Deprecated
public class DeptReceiveServiceImpl extends BasicServiceImpl<DeptReceiveMapper, DeptReceive> implements IDeptReceiveService {

	/**
	 * Runs named data models with string parameters, returning rows as maps.
	 */
	private ICommonModelClient iCommonModelClient;

	@Override
	public IPage<DeptReceiveVO> selectDeptReceivePage(IPage<DeptReceiveVO> page, DeptReceiveVO deptReceive) {
		if(deptReceive!=null&&StrUtil.isNotBlank(deptReceive.getQueryKey())){
			// The key is trimmed and wrapped, so " abc " becomes "%abc%"; the caller's VO is
			// changed, and a second call wraps it again.
			deptReceive.setQueryKey("%" + deptReceive.getQueryKey().trim() + "%");
		}
		return page.setRecords(baseMapper.selectDeptReceivePage(page, deptReceive));
	}

	@Override
	public boolean receive(List<Long> classIds) {
		SecureUtil.getUser();
		classIds.forEach(classId->{
			// All rows for the class are read, but only the first is updated when several exist.
			List<DeptReceive> deptReceiveReceives = baseMapper.selectList(Wrappers.<DeptReceive>lambdaQuery().eq(DeptReceive::getClassId,classId));
			//根据班级id查询班级人数
			int classStudentNumber = selectClassStudentNumber(classId+"");
			//查询班级异常人数
			int classStudentExceptionNumber = selectClassStudentExceptionNumber(classId+"");
			//毕业证领取数=班级人数-异常人数
			int number = classStudentNumber-classStudentExceptionNumber;
			// With 40 students and 3 exceptions, "37" is stored as a string and the status set to
			// "1".
			if(deptReceiveReceives!=null&&deptReceiveReceives.size()>0){
				DeptReceive deptReceive = deptReceiveReceives.get(0);
				deptReceive.setNumberIssued(number+"");
				deptReceive.setIsReceive("1");
				this.updateById(deptReceive);
			}else{
				DeptReceive deptReceive = new DeptReceive();
				deptReceive.setClassId(classId);
				deptReceive.setIsReceive("1");
				deptReceive.setNumberIssued(number+"");
				this.save(deptReceive);
			}
		});
		return Boolean.TRUE;
	}


	@Override
	public boolean receiveEdit(List<Long> classIds,String receiveValue) {
		SecureUtil.getUser();
		classIds.forEach(classId->{
			List<DeptReceive> deptReceiveReceives = baseMapper.selectList(Wrappers.<DeptReceive>lambdaQuery().eq(DeptReceive::getClassId,classId));
			//根据班级id查询班级人数
			int classStudentNumber = selectClassStudentNumber(classId+"");
			//查询班级异常人数
			int classStudentExceptionNumber = selectClassStudentExceptionNumber(classId+"");
			//毕业证领取数=班级人数-异常人数
			int number = classStudentNumber-classStudentExceptionNumber;
			// Any value other than "1" stores that value as the status and forces the issued count
			// to 0.
			if(!StrUtil.equals("1",receiveValue)){
				//如果修改成未领取状态，毕业证领取数应该是0
				number = 0;
			}
			if(deptReceiveReceives!=null&&deptReceiveReceives.size()>0){
				DeptReceive deptReceive = deptReceiveReceives.get(0);
				deptReceive.setIsReceive(receiveValue);
				deptReceive.setNumberIssued(number+"");
				this.updateById(deptReceive);
			}else{
				DeptReceive deptReceive = new DeptReceive();
				deptReceive.setClassId(classId);
				deptReceive.setIsReceive(receiveValue);
				deptReceive.setNumberIssued(number+"");
				this.save(deptReceive);
			}
		});
		return Boolean.TRUE;
	}

	@Override
	public List<DeptReceiveTemplate> exportExcelByQuery(DeptReceiveVO deptReceive) {
		if(deptReceive!=null&&StrUtil.isNotBlank(deptReceive.getQueryKey())){
			deptReceive.setQueryKey("%" + deptReceive.getQueryKey().trim() + "%");
		}
		return baseMapper.exportExcelByQuery(deptReceive);
	}



	@Override
	public int selectClassStudentNumber(String classId) {
		int number = 0;
		Map<String ,String> map = new HashMap<>();
		map.put("classId",classId);
		//查询班级人数
		R<List<Map<String, Object>>> classStudentNum = iCommonModelClient.getModelJson(ModelCodeConstant.MODEL_CODE_LEAVE_CLASS_STUDENT_NUMBER,map);
		// The count is read only when exactly one row comes back, else it stays 0; a null
		// PERSON_NUM becomes "null" and parseInt throws NumberFormatException.
		if(classStudentNum!=null&&classStudentNum.getData()!=null&&classStudentNum.getData().size()==1){
			//获取班级人数
			number = Integer.parseInt(classStudentNum.getData().get(0).get("PERSON_NUM")+"");
		}
		return number;
	}

	@Override
	public int selectClassStudentExceptionNumber(String classId) {
		int number = 0;
		Map<String ,String> map = new HashMap<>();
		map.put("classId",classId);
		//查询班级异常人数
		R<List<Map<String, Object>>> numberData = iCommonModelClient.getModelJson(ModelCodeConstant.MODEL_CODE_LEAVE_CLASS_STUDENT_EXCEPTION_NUMBER,map);
		// Same rule as the class size: exactly one row, else 0, with the value taken from NUM.
		if(numberData!=null&&numberData.getData()!=null&&numberData.getData().size()==1){
			//获取班级异常人数
			number = Integer.parseInt(numberData.getData().get(0).get("NUM")+"");
		}
		return number;
	}

	@Override
	public List<Map<String, Object>> getDiplomaGrantList(String classIds) {
		Map<String ,String> map = new HashMap<>();
		map.put("classIds",classIds);
		//查询毕业证发放数据
		R<List<Map<String, Object>>> numberData = iCommonModelClient.getModelJson(ModelCodeConstant.LEAVE_STUDENT_DIPLOMA_GRANT,map);
		// No or empty data returns null rather than an empty list.
		if(numberData!=null&&numberData.getData()!=null&&numberData.getData().size()>0){
			return numberData.getData();
		}
		return null;
	}

	@Override
	public boolean getDeptReceiveByStudentId(Long studentId) {
		DeptReceive deptReceive = baseMapper.selectDeptReceiveByStudentId(studentId);
		// A missing record or blank status counts as not received; only "1" returns true.
		if(deptReceive!=null && !StrUtil.isBlank(deptReceive.getIsReceive())){
			return StrUtil.equals(deptReceive.getIsReceive(),"1")?true:false;
		}
		return false;
	}
}
